/*
 * Stores values in a chain of fixed-size arrays: each chunk keeps blockSize values in slots 0 to
 * blockSize-1 and a reference to the next chunk in its extra last slot. add appends to the tail
 * chunk and starts a new one when it is full, and toString walks the chain from head.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 分块数组队列，每块的最后一位指向下一块
 */
public class ChunkedQueue {

    public final int blockSize;
    public Object[] head;
    public Object[] tail;
    public int tailCount;
    public volatile int size;

    public ChunkedQueue(int size) {
        this.blockSize = size;
    }

    public void add(Object val) {

        if (size == 0) {
            head = new Object[blockSize + 1];
            tail = head;
            head[0] = val;
            tailCount = 1;
            size = 1;
        } else {
            // Tail is full, so a fresh chunk is linked through the last slot; with blockSize 3,
            // the fourth add leaves [a,b,c,next] and starts [d,null,null,null].
            if (tailCount == blockSize) {
                // 重新创建
                Object[] newTail = new Object[blockSize + 1];
                newTail[0] = val;
                // 往尾部数组的指针指存入新创建的数组(也就是当前新队列的尾部数组)
                tail[blockSize] = newTail;
                tail = newTail;
                tailCount = 1;
                size = size + 1;
            } else {
                tail[tailCount] = val;
                tailCount = tailCount + 1;
                size = size + 1;
            }
        }
    }

    public Object[] getHead() {
        return head;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {

        int localSize = this.blockSize;
        int count = this.size;
        int index = 0;
        int currentPos = 0;

        List<Object> list = new ArrayList<>(count + 1);
        Object[] currentChunk = this.getHead();

        while (index < count) {
            list.add(currentChunk[currentPos]);
            index ++;
            currentPos++;
            // After blockSize values the pointer slot gives the next chunk; with size 0 the loop
            // never runs, head is never read, and the result is "[]".
            if (currentPos == localSize) {
                currentPos = 0;
                currentChunk = (Object[]) currentChunk[localSize];
            }
        }

        return list.toString();
    }
}
