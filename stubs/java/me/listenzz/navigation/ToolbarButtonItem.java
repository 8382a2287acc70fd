// Stand-in for me.listenzz.navigation.ToolbarButtonItem (AndroidNavigation): a text button of the
// toolbar and what a tap on it runs.
package me.listenzz.navigation;

import android.view.View;

public class ToolbarButtonItem {
    final String title;
    final View.OnClickListener listener;

    ToolbarButtonItem(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public static class Builder {
        private String mTitle;
        private View.OnClickListener mListener;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder listener(View.OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public ToolbarButtonItem build() {
            return new ToolbarButtonItem(mTitle, mListener);
        }
    }
}
