/*
 * Wraps the item_statement_input layout, a MaterialCardView root holding a Button, an EditText and
 * two TextViews, in an object whose final fields point at those four views. Both inflate methods
 * funnel into bind, which looks each view up by ID, checks that it is present and passes them to
 * the private constructor. A layout missing one of the IDs makes bind throw a NullPointerException
 * naming it.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixnoria.learn.R;

public final class ItemStatementInputBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnRemoveStatement;

  @NonNull
  public final EditText etStatement;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvStatementNumber;

  private ItemStatementInputBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btnRemoveStatement, @NonNull EditText etStatement,
      @NonNull TextView tvCharCount, @NonNull TextView tvStatementNumber) {
    this.rootView = rootView;
    this.btnRemoveStatement = btnRemoveStatement;
    this.etStatement = etStatement;
    this.tvCharCount = tvCharCount;
    this.tvStatementNumber = tvStatementNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatementInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater builds no layout params, so the root's layout_ attributes
    // are ignored until something adds the card to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatementInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true, inflate would return the parent rather than the card,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_statement_input, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatementInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id set to the first absent view. getResourceName then gives its qualified
    // name, such as "com.ixnoria.learn:id/et_statement".
    missingId: {
      id = R.id.btn_remove_statement;
      Button btnRemoveStatement = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveStatement == null) {
        break missingId;
      }

      id = R.id.et_statement;
      EditText etStatement = ViewBindings.findChildViewById(rootView, id);
      if (etStatement == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_statement_number;
      TextView tvStatementNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStatementNumber == null) {
        break missingId;
      }

      // Reached once all four lookups are non-null; a root that is not a MaterialCardView fails
      // this cast with ClassCastException.
      return new ItemStatementInputBinding((MaterialCardView) rootView, btnRemoveStatement,
          etStatement, tvCharCount, tvStatementNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
