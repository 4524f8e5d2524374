package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseOptions (firebase-common): the settings of a Firebase project,
 * built with a Builder.
 */
public final class FirebaseOptions {

    public final String applicationId;
    public final String apiKey;
    public final String gcmSenderId;
    public final String projectId;

    private FirebaseOptions(Builder builder) {
        this.applicationId = builder.applicationId;
        this.apiKey = builder.apiKey;
        this.gcmSenderId = builder.gcmSenderId;
        this.projectId = builder.projectId;
    }

    public static final class Builder {
        private String applicationId;
        private String apiKey;
        private String gcmSenderId;
        private String projectId;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        /**
         * Setters and build accept null or empty values in this stub, unlike Firebase, which
         * throws for an empty application ID or API key.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
