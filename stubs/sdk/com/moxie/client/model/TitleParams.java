// Stand-in for the Moxie SDK's com.moxie.client.model.TitleParams (title bar look of the import page).
package com.moxie.client.model;

public class TitleParams {
    public final boolean immersedEnable;

    private TitleParams(boolean immersedEnable) {
        this.immersedEnable = immersedEnable;
    }

    public static class Builder {
        private boolean immersedEnable;

        public Builder immersedEnable(boolean enable) {
            immersedEnable = enable;
            return this;
        }

        public TitleParams build() {
            return new TitleParams(immersedEnable);
        }
    }
}
