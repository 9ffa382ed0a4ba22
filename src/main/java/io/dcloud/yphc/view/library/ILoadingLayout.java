package io.dcloud.yphc.view.library;

/** Stand-in pull-to-refresh library: the labels a loading header/footer shows. */
public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
