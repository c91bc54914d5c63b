/*
 * Binds the views of the work-experience form layout to fields of an `AddWorkExperienceActivity`
 * (the title, role, description, link, image list and the back, save and delete controls) and
 * later clears them. The constructor looks up each id under `source`, casts it to the expected
 * widget type and writes it into the target. `unbind` nulls the same ten fields and drops the
 * target. It must run only once, after the constructor.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class AddWorkExperienceActivity_ViewBinding<T extends AddWorkExperienceActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It is set to null by `unbind`, and that null is
   * what marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public AddWorkExperienceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails at once if the id is absent from `source` or has another
    // type. The quoted field name appears in that error message.
    target.mClickBack = Utils.findRequiredViewAsType(source, R.id.add_work_experience_click_back, "field 'mClickBack'", ImageView.class);
    target.mInputTitleWorkExperience = Utils.findRequiredViewAsType(source, R.id.input_title_work_experience, "field 'mInputTitleWorkExperience'", EditText.class);
    target.mInputWorkExperienceRole = Utils.findRequiredViewAsType(source, R.id.input_work_experience_role, "field 'mInputWorkExperienceRole'", EditText.class);
    target.mInputWorkExperienceDescribe = Utils.findRequiredViewAsType(source, R.id.input_work_experience_describe, "field 'mInputWorkExperienceDescribe'", EditText.class);
    target.mTextWorkExperienceDescribeNumber = Utils.findRequiredViewAsType(source, R.id.text_work_experience_describe_number, "field 'mTextWorkExperienceDescribeNumber'", TextView.class);
    target.mReference = Utils.findRequiredViewAsType(source, R.id.add_work_exp_reference, "field 'mReference'", LinearLayout.class);
    target.mInputWorkExperienceLink = Utils.findRequiredViewAsType(source, R.id.input_work_experience_link, "field 'mInputWorkExperienceLink'", EditText.class);
    target.mListUpWorkExperienceImage = Utils.findRequiredViewAsType(source, R.id.list_up_work_experience_image, "field 'mListUpWorkExperienceImage'", RecyclerView.class);
    target.mClickSave = Utils.findRequiredViewAsType(source, R.id.click_save_work_experience, "field 'mClickSave'", Button.class);
    target.mClickDelete = Utils.findRequiredViewAsType(source, R.id.click_delete_work_experience, "field 'mClickDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` call lands here, because the first call already cleared `this.target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, in the same order, so the activity keeps no views
    // after unbinding.
    target.mClickBack = null;
    target.mInputTitleWorkExperience = null;
    target.mInputWorkExperienceRole = null;
    target.mInputWorkExperienceDescribe = null;
    target.mTextWorkExperienceDescribeNumber = null;
    target.mReference = null;
    target.mInputWorkExperienceLink = null;
    target.mListUpWorkExperienceImage = null;
    target.mClickSave = null;
    target.mClickDelete = null;

    // Clearing the target last makes any later `unbind` throw rather than touch the activity
    // again.
    this.target = null;
  }
}
