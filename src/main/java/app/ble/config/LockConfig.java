package app.ble.config;

/**
 * Settings of one opening job.
 */
public class LockConfig {
    private final int options;

    private LockConfig(int options) {
        this.options = options;
    }

    /** The job's option value, set through Builder.setRetries; KeyUtils applies it to the key. */
    public int getOptions() {
        return options;
    }

    public static class Builder {
        private int retries;

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public LockConfig build() {
            return new LockConfig(retries);
        }
    }
}
