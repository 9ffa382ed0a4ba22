package io.dcloud.yphc.view.library;

/** The app's own pull-to-refresh views: the labels a loading header/footer shows. */
public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
