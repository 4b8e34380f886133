/*
 * Plain data holder for one file's name, count, URL and path, with a getter and setter for each
 * field and no validation; fields start as null or zero.
 */
package unnamed;

/**
 * 文件信息
 */
public class FileInfoBean {

    public String name;
    public int count;
    public String url;
    public String path;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
