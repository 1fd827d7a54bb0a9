/*
 * An AutoCompleteTextView used as a pick-only list.
 */
package obnoro.groupfor.whatsapp.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * A field that is not typed into: a tap opens its whole list, and picking an entry puts that
 * entry's text in the field.
 */
public class BetterSpinner extends AutoCompleteTextView implements View.OnClickListener {

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a key listener the keyboard cannot edit the text, so only a picked entry fills
        // it.
        setKeyListener(null);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        showDropDown();
    }
}
