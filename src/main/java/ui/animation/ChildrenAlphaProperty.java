/*
 * Animatable float property that fades all children of a ViewGroup together: set writes the alpha
 * to each current child and keeps it in a view tag, so get returns the last value written, or 1.0
 * if none was.
 */
package ui.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float>
{
	public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

	private ChildrenAlphaProperty(String name)
	{
		super(Float.class, name);
	}

	@Override
	public Float get(ViewGroup object)
	{
		Float value = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
		if (value != null) { return value; }
		else { return 1.0f; }
	}

	@Override
	public void set(ViewGroup object, Float value)
	{
		float alpha = value;
		object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
		for (int i = 0, n = object.getChildCount(); i < n; i++)
		{
			object.getChildAt(i).setAlpha(alpha);
		}
	}
}
