package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout whose CheckBox children act as one choice: ticking a box unticks the others, and
 * the ticked box cannot be unticked by the user.
 */
public class FileDownloaderCheckboxGroup extends LinearLayout {

    /**
     * Called on every tick with the box's view id (its index when it has none) and the 0/1 state
     * of each box in order.
     */
    public interface onSelected {
        void itemSelected(FileDownloaderCheckboxGroup group, int id, int[] checkedState);
    }

    private onSelected listener;
    /**
     * Set while the group changes box states itself, so those changes are not taken as ticks.
     */
    private boolean updating;

    public FileDownloaderCheckboxGroup(Context context) {
        super(context);
    }

    public FileDownloaderCheckboxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every addView variant, inflation included, ends here, so each CheckBox is hooked once.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof CheckBox) {
            ((CheckBox) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton box, boolean isChecked) {
                    onBoxChanged(box);
                }
            });
        }
    }

    private void onBoxChanged(CompoundButton box) {
        if (updating) {
            return;
        }
        int index = getCheckBoxes().indexOf(box);
        setChecked(index);
        if (listener != null) {
            listener.itemSelected(this, box.getId() != View.NO_ID ? box.getId() : index, getCheckedState());
        }
    }

    private List<CheckBox> getCheckBoxes() {
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CheckBox) {
                boxes.add((CheckBox) getChildAt(i));
            }
        }
        return boxes;
    }

    private int[] getCheckedState() {
        List<CheckBox> boxes = getCheckBoxes();
        int[] state = new int[boxes.size()];
        for (int i = 0; i < state.length; i++) {
            state[i] = boxes.get(i).isChecked() ? 1 : 0;
        }
        return state;
    }

    /**
     * Ticks the box at index and unticks the rest without calling the listener.
     */
    public void setChecked(int index) {
        updating = true;
        List<CheckBox> boxes = getCheckBoxes();
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(i == index);
        }
        updating = false;
    }

    /**
     * Index of the ticked box among the CheckBox children, or -1 when none is ticked.
     */
    public int getSelectedIndex() {
        List<CheckBox> boxes = getCheckBoxes();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Text of the ticked box, or null when none is ticked.
     */
    public String getSelectedValue() {
        int index = getSelectedIndex();
        return index == -1 ? null : getCheckBoxes().get(index).getText().toString();
    }

    public void onCheckBoxListener(onSelected listener) {
        this.listener = listener;
    }

}
