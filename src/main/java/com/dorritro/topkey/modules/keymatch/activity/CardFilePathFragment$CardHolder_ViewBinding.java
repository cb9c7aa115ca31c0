/*
 * Binds the fourteen views of one card row to CardFilePathFragment.CardHolder's fields.
 * ButterKnife.bind in CardHolder's constructor runs this binding for each new holder. No listeners
 * are set here: every row click is wired in CardAdapter.onBindViewHolder on each bind. unbind
 * nulls all fourteen fields once and throws on a second call.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Only the target is kept, since there are no listeners to detach when unbinding.
 */
public class CardFilePathFragment$CardHolder_ViewBinding implements Unbinder {
  private CardFilePathFragment.CardHolder target;

  public CardFilePathFragment$CardHolder_ViewBinding(CardFilePathFragment.CardHolder target, View source) {
    this.target = target;

    // Every lookup is required: a row layout lacking any of these ids throws as soon as the holder
    // is created, naming the field. Each view is also cast to the declared type, so an id on a
    // view of another class fails the same way.
    target.text_view_name = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'text_view_name'", TextView.class);
    target.text_view_version = Utils.findRequiredViewAsType(source, R.id.text_view_version, "field 'text_view_version'", TextView.class);
    target.LinearLayout_1 = Utils.findRequiredViewAsType(source, R.id.LinearLayout_1, "field 'LinearLayout_1'", LinearLayout.class);
    target.text_view_name_end = Utils.findRequiredViewAsType(source, R.id.text_view_name_end, "field 'text_view_name_end'", TextView.class);
    target.text_view_version_end = Utils.findRequiredViewAsType(source, R.id.text_view_version_end, "field 'text_view_version_end'", TextView.class);
    target.LinearLayout_2 = Utils.findRequiredViewAsType(source, R.id.LinearLayout_2, "field 'LinearLayout_2'", LinearLayout.class);
    target.text_view_name_end_2 = Utils.findRequiredViewAsType(source, R.id.text_view_name_end_2, "field 'text_view_name_end_2'", TextView.class);
    target.text_view_version_end_2 = Utils.findRequiredViewAsType(source, R.id.text_view_version_end_2, "field 'text_view_version_end_2'", TextView.class);
    target.text_view_instructions = Utils.findRequiredViewAsType(source, R.id.text_view_instructions, "field 'text_view_instructions'", TextView.class);
    target.text_view_instructions_content = Utils.findRequiredViewAsType(source, R.id.text_view_instructions_content, "field 'text_view_instructions_content'", TextView.class);
    target.text_view_more = Utils.findRequiredViewAsType(source, R.id.text_view_more, "field 'text_view_more'", TextView.class);
    target.button_download = Utils.findRequiredViewAsType(source, R.id.button_download, "field 'button_download'", Button.class);
    target.button_match = Utils.findRequiredViewAsType(source, R.id.button_match, "field 'button_match'", Button.class);
    target.tv_fill = Utils.findRequiredViewAsType(source, R.id.tv_fill, "field 'tv_fill'", TextView.class);
  }

  @Override
  public void unbind() {
    CardFilePathFragment.CardHolder target = this.target;
    // Clearing target first makes a second unbind fail on this check instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_view_name = null;
    target.text_view_version = null;
    target.LinearLayout_1 = null;
    target.text_view_name_end = null;
    target.text_view_version_end = null;
    target.LinearLayout_2 = null;
    target.text_view_name_end_2 = null;
    target.text_view_version_end_2 = null;
    target.text_view_instructions = null;
    target.text_view_instructions_content = null;
    target.text_view_more = null;
    target.button_download = null;
    target.button_match = null;
    target.tv_fill = null;
  }
}
