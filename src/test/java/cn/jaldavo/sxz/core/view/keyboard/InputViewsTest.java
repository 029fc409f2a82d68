/*
 * Drives the number keyboard, the money-limited input, the two steppers, the four-digit code field
 * and the pay password field through their real listeners, as a user's key presses would. Key
 * presses are simulated by fetching the KeyboardView's installed action listener by reflection and
 * calling onKey with each character's code. Each test builds its views on a fresh Activity created
 * in setUp, after ContextUtil has been given the application. Assertions read the field's text or
 * the list of listener events the test collects.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import cn.jaldavo.sxz.core.view.AutoIncrementView;
import cn.jaldavo.sxz.core.view.CountView;
import cn.jaldavo.sxz.core.view.DialogPayPasswordInput;
import cn.jaldavo.sxz.core.view.PayPasswordInput;
import cn.jaldavo.sxz.core.view.VerifyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The number keyboard, the digit boxes and the money filter, as the pay and order pages use them. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {

    /**
     * A new Activity for each test, created in setUp.
     */
    private Activity activity;

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The key listener KeyBoardUtil installed, as a key press reaches it. */
    private static KeyboardView.OnKeyboardActionListener keys(KeyboardView keyboard) {
        try {
            // getOnKeyboardActionListener is not public on KeyboardView, so it is looked up and
            // opened with setAccessible before the call.
            Method method = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            method.setAccessible(true);
            return (KeyboardView.OnKeyboardActionListener) method.invoke(keyboard);
        } catch (ReflectiveOperationException e) {
            // A failed lookup fails the test instead of being a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Sends each character's code as the primary key code, e.g. "12.345" sends '1', '2', '.', '3',
     * '4', '5' one key at a time, fetching the listener anew for each press.
     */
    private static void press(KeyboardView keyboard, String text) {
        for (char c : text.toCharArray()) {
            keys(keyboard).onKey(c, new int[]{c});
        }
    }

    @Test
    public void keyboardTypesDeletesAndConfirms() {
        // Null attributes: the keyboard is built from code, not inflated from a layout.
        InputKeyBoard keyboard = new InputKeyBoard(activity, null);
        EditText editText = new EditText(activity);
        // Binds the keyboard's keys to editText; later key presses change that field.
        KeyBoardHelper helper = new KeyBoardHelper(keyboard, editText);
        final List<String> confirmed = new ArrayList<>();
        final List<String> cancelled = new ArrayList<>();
        helper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String content) {
                confirmed.add(content);
            }

            @Override
            protected void onCancelClick(String content) {
                cancelled.add(content);
            }
        });

        press(keyboard, "123");
        // -5, -4 and -3 are the platform's Keyboard delete, done and cancel codes: "123" less one
        // delete leaves "12", which done then reports.
        keys(keyboard).onKey(-5, new int[]{-5});
        assertEquals("12", editText.getText().toString());
        keys(keyboard).onKey(-4, new int[]{-4});
        assertEquals("[12]", confirmed.toString());
        // Cancel also reports the current text, still "12", and hides the keyboard, as the GONE
        // check shows.
        keys(keyboard).onKey(-3, new int[]{-3});
        assertEquals("[12]", cancelled.toString());
        assertEquals(android.view.View.GONE, keyboard.getVisibility());
    }

    @Test
    public void moneyLimitKeepsTwoDecimalsAndTheIntegerLength() {
        // This constructor opens its own dialog holding a title, keyboard and field; the title
        // checked below is the one passed here.
        KeyBoardHelper helper = new KeyBoardHelper(activity, "请输入金额", false);
        helper.limitLength(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入金额", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        KeyboardView keyboard = dialog.findViewById(R.id.keyboard_view);
        EditText editText = dialog.findViewById(R.id.et);

        // Only two decimals are kept: "12.345" becomes "12.34", and a second "." is refused.
        press(keyboard, "12.345");
        assertEquals("12.34", editText.getText().toString());
        press(keyboard, ".");
        assertEquals("12.34", editText.getText().toString());

        // With limitLength(3) the whole part holds at most three digits: "12345" stops at "123".
        editText.setText("");
        press(keyboard, "12345");
        assertEquals("123", editText.getText().toString());
    }

    @Test
    public void packageCountStepperKeepsATypedCount() {
        // As the order pages' layouts give it: no maxNum or minNum.
        AutoIncrementView packageNum = new AutoIncrementView(activity);
        packageNum.getEditext().setText("5");
        assertEquals("5", packageNum.getEditext().getText().toString());
    }

    @Test
    public void weightStepperStepsFromAPartlyTypedWeight() {
        CountView weight = new CountView(activity);
        // The "." key pressed twice; a lone "." is already made "0." by the field's watcher.
        weight.getEditText().setText("1..");
        android.view.View plus = weight.findViewById(R.id.count_view_iv_plus);
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at (0, 0) reach the plus view as a finger does; the expected "2.00" is
        // the text "1.." read as 1 and raised by one, written with two decimals.
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("2.00", weight.getCurrentNumber());
    }

    @Test
    public void verifyEditTextReportsAfterTheFourthDigit() {
        VerifyEditText verify = new VerifyEditText(activity, null);
        final List<String> completed = new ArrayList<>();
        verify.setOnVerifyInputCompleteListener(completed::add);
        // Three digits fire nothing; the fourth fires the listener once with all four, and a fifth
        // is not kept.
        verify.setText("123");
        assertEquals(0, completed.size());
        verify.append("4");
        assertEquals("[1234]", completed.toString());
        verify.append("5");
        assertEquals("1234", verify.getText().toString());
    }

    @Test
    public void payPasswordComparesTheSecondEntry() {
        PayPasswordInput input = new PayPasswordInput(activity, null);
        final List<String> events = new ArrayList<>();
        DialogPayPasswordInput.onPasswordListener listener = new PayPasswordInput.onPasswordListener() {
            @Override
            public void inputFinished(String passWord) {
                events.add("finished " + passWord);
            }

            @Override
            public void onEqual(String passWord) {
                events.add("equal " + passWord);
            }

            @Override
            public void onDifference(String oldPsd, String newPsd) {
                events.add("different " + oldPsd + " " + newPsd);
            }
        };
        input.setComparePassword(listener);
        input.setText("12345");
        assertEquals(0, events.size());
        // The sixth digit completes the entry: with no compare value yet, it is reported as
        // "finished 123456".
        input.append("6");
        input.setComparePassword("123456");
        // With a compare value set, a full entry reports equal or different instead of finished:
        // "123456" matches, "654321" is reported with the stored value first.
        input.setText("123456");
        input.setText("654321");
        assertEquals("[finished 123456, equal 123456, different 123456 654321]", events.toString());
        // A seventh digit is not kept, so the password read back is still the six digits.
        input.setText("1234567");
        assertEquals("123456", input.getPasswordString());
    }
}
