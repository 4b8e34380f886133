/*
 * Matches only when given exactly three ints equal to part1, part2 and part3 in that order; the
 * one-int and two-int checks always fail.
 */
package unnamed;

/**
 * Name made up of three int quads.
 */
public final class QuadRule extends NamedMatcher
{
    public final int part1, part2, part3;

    public QuadRule(String name, int hash, int part1, int part2, int part3) {
        super(name, hash);
        this.part1 = part1;
        this.part2 = part2;
        this.part3 = part3;
    }

    @Override
    public boolean matchesOne(int quad) {
        return false;
    }

    @Override
    public boolean matchesTwo(int quad1, int quad2) {
        return false;
    }

    @Override
    public boolean matchesThree(int quad1, int quad2, int quad3) {
        return (part1 == quad1) && (part2 == quad2) && (part3 == quad3);
    }

    @Override
    public boolean matchesArray(int[] quads, int qlen) {
        // Example: parts 1,2,3 match quads {1,2,3,9} with qlen 3, but not with qlen 4.
        return (qlen == 3)
            && (quads[0] == part1) && (quads[1] == part2) && (quads[2] == part3);
    }
}
