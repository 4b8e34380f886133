package unnamed;

/**
 * Settings of the log output: lowest level written, default tag, and how many threads write.
 */
public class LogConfig {
    public int level;
    public String tag;
    public int poolSize;

    public LogConfig(Builder builder) {
        this.level = builder.level;
        this.tag = builder.tag;
        this.poolSize = builder.poolSize;
    }

    public static class Builder {
        private int level = 0;
        private String tag = "TaskForce";
        private int poolSize = 1;

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Values below 1 are taken as 1.
         */
        public Builder setPoolSize(int poolSize) {
            this.poolSize = Math.max(1, poolSize);
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
