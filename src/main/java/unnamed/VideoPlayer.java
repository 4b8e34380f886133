package unnamed;

/**
 * What a video player controller can ask of the player it drives: play state, play mode and
 * playback commands.
 */
public interface VideoPlayer {

    void start();

    void restart();

    void pause();

    void seekTo(long position);

    void release();

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isTinyWindow();

    boolean isNormal();

    /**
     * Leaves full screen; true when the player was in full screen.
     */
    boolean exitFullScreen();

    /**
     * Leaves the tiny window; true when the player was in it.
     */
    boolean exitTinyWindow();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();
}
