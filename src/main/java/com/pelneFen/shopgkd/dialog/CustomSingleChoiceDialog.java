/*
 * A Builder subtype whose overrides only narrow the return types, so chained calls stay typed as
 * this Builder and create() yields a CustomSingleChoiceDialog. The behaviour is the parent's.
 * Single choice comes only from passing maxChecked 1, which toggle() treats as replacing the
 * current choice on each tick.
 */
package com.pelneFen.shopgkd.dialog;

import android.app.Activity;
import android.content.DialogInterface;

// 单选列表对话框（调用方传 maxChecked 1），实现同 CustomMultiChoiceDialog
public class CustomSingleChoiceDialog extends CustomMultiChoiceDialog {

    /**
     * Package-private; it is reached through Builder.newDialog().
     */
    CustomSingleChoiceDialog(Activity context) {
        super(context);
    }

    public static class Builder extends CustomMultiChoiceDialog.Builder {

        public Builder(Activity context) {
            super(context);
        }

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener, boolean cancelable, int maxChecked) {
            super.setMultiChoiceItems(items, checkedItems, listener, cancelable, maxChecked);
            return this;
        }

        @Override
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        protected CustomSingleChoiceDialog newDialog() {
            return new CustomSingleChoiceDialog(context);
        }

        @Override
        public CustomSingleChoiceDialog create() {
            // The cast holds because newDialog() is overridden to build this type.
            return (CustomSingleChoiceDialog) super.create();
        }
    }
}
