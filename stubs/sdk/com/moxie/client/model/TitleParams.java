// Stand-in for the Moxie SDK's com.moxie.client.model.TitleParams (title bar look of the import page, which the stand-in never shows).
package com.moxie.client.model;

public class TitleParams {

    public static class Builder {
        public Builder immersedEnable(boolean enable) {
            return this;
        }

        public TitleParams build() {
            return new TitleParams();
        }
    }
}
