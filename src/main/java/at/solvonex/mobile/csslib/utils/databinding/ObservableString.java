/*
 * A string observable field that calls the parent set only when the new value differs from the
 * current one by equals. Setting an equal string therefore sends no change from here, and a null
 * current value always passes through.
 */
package at.solvonex.mobile.csslib.utils.databinding;

import androidx.databinding.ObservableField;

public class ObservableString extends ObservableField<String> {

    private static final long serialVersionUID = -7770185385541051268L;

    public ObservableString(String value) {
        super(value);
    }

    public ObservableString() {
        super();
    }

    @Override
    public void set(String value) {
        String calledValue = get();
        if( calledValue == null ) {
            super.set( value );
        }
        else if( !calledValue.equals( value ) ) {
            super.set(value);
        }
    }
}
