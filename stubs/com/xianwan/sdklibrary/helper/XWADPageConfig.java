// Stand-in for the Xianwan task SDK's XWADPageConfig, which is not served: called members only.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    public final String userId;
    public final String advertID;

    private XWADPageConfig(Builder builder) {
        userId = builder.userId;
        advertID = builder.advertID;
    }

    public static class Builder {
        private final String userId;
        private String advertID;

        public Builder(String userId) {
            this.userId = userId;
        }

        public Builder pageType(int type) {
            return this;
        }

        public Builder msaOAID(String oaid) {
            return this;
        }

        public Builder advertID(String id) {
            advertID = id;
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig(this);
        }
    }
}
