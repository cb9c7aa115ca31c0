/*
 * Attaches each view field of a CardNewFragment.CardHolder to the view with the matching id inside
 * one card item layout, and detaches them again. The constructor looks up every id with
 * Utils.findRequiredViewAsType, which throws when a view is missing or has another type, so the
 * item layout must contain all fifteen ids with these widget types. unbind clears the held target
 * before nulling the fields, so each instance can be unbound only once; a second call finds no
 * target and throws.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class CardNewFragment$CardHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this instance filled; it becomes null after unbind, and that is how a
     * repeated unbind is detected.
     */
    private CardNewFragment.CardHolder target;

    /**
     * Assigns straight to the holder's fields, which works because they are package-private and in
     * the same package; the third argument is the description used in the exception when a lookup
     * fails.
     */
    public CardNewFragment$CardHolder_ViewBinding(CardNewFragment.CardHolder cardHolder, View view) {
        this.target = cardHolder;
        cardHolder.text_view_name = Utils.findRequiredViewAsType(view, R.id.text_view_name, "field 'text_view_name'", TextView.class);
        cardHolder.text_view_version = Utils.findRequiredViewAsType(view, R.id.text_view_version, "field 'text_view_version'", TextView.class);
        cardHolder.LinearLayout_1 = Utils.findRequiredViewAsType(view, R.id.LinearLayout_1, "field 'LinearLayout_1'", LinearLayout.class);
        cardHolder.text_view_name_end = Utils.findRequiredViewAsType(view, R.id.text_view_name_end, "field 'text_view_name_end'", TextView.class);
        cardHolder.text_view_version_end = Utils.findRequiredViewAsType(view, R.id.text_view_version_end, "field 'text_view_version_end'", TextView.class);
        cardHolder.LinearLayout_2 = Utils.findRequiredViewAsType(view, R.id.LinearLayout_2, "field 'LinearLayout_2'", LinearLayout.class);
        cardHolder.text_view_name_end_2 = Utils.findRequiredViewAsType(view, R.id.text_view_name_end_2, "field 'text_view_name_end_2'", TextView.class);
        cardHolder.text_view_version_end_2 = Utils.findRequiredViewAsType(view, R.id.text_view_version_end_2, "field 'text_view_version_end_2'", TextView.class);
        cardHolder.text_view_instructions = Utils.findRequiredViewAsType(view, R.id.text_view_instructions, "field 'text_view_instructions'", TextView.class);
        cardHolder.text_view_instructions_content = Utils.findRequiredViewAsType(view, R.id.text_view_instructions_content, "field 'text_view_instructions_content'", TextView.class);
        cardHolder.lt_button = Utils.findRequiredViewAsType(view, R.id.lt_button, "field 'lt_button'", LinearLayout.class);
        cardHolder.text_view_more = Utils.findRequiredViewAsType(view, R.id.text_view_more, "field 'text_view_more'", TextView.class);
        cardHolder.button_download = Utils.findRequiredViewAsType(view, R.id.button_download, "field 'button_download'", Button.class);
        cardHolder.button_match = Utils.findRequiredViewAsType(view, R.id.button_match, "field 'button_match'", Button.class);
        cardHolder.tv_fill = Utils.findRequiredViewAsType(view, R.id.tv_fill, "field 'tv_fill'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CardNewFragment.CardHolder cardHolder = this.target;
        // A second clear is treated as a usage error rather than silently ignored.
        if (cardHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped first so the guard above trips on any later call; the fields are
        // then nulled so the holder no longer points at the views of a discarded layout.
        this.target = null;
        cardHolder.text_view_name = null;
        cardHolder.text_view_version = null;
        cardHolder.LinearLayout_1 = null;
        cardHolder.text_view_name_end = null;
        cardHolder.text_view_version_end = null;
        cardHolder.LinearLayout_2 = null;
        cardHolder.text_view_name_end_2 = null;
        cardHolder.text_view_version_end_2 = null;
        cardHolder.text_view_instructions = null;
        cardHolder.text_view_instructions_content = null;
        cardHolder.lt_button = null;
        cardHolder.text_view_more = null;
        cardHolder.button_download = null;
        cardHolder.button_match = null;
        cardHolder.tv_fill = null;
    }
}
