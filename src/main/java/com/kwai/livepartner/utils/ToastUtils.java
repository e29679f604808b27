/*
 * Shows short toasts through one cached Toast whose custom layout holds a text view and a number
 * view. The String and resource overloads wrap their text in a Spanned, turning null into empty,
 * and pass gravity 0 unless one is given. All end in showToast(Spanned, int, boolean), which
 * builds the toast on first use, then sets gravity, text and number visibility. If that throws a
 * RuntimeException, a plain system toast with the same text is shown.
 */
package com.kwai.livepartner.utils;

import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;

public class ToastUtils
{
  /**
   * Built once on the first call and reused by every later call.
   */
  public static Toast sCentertoast;

  public static void showBottomToast(String text)
  {
    showToast(new SpannedString(text == null ? "" : text), Gravity.BOTTOM, false);
  }

  public static void showBottomToast(String text, boolean showNum)
  {
    showToast(new SpannedString(text == null ? "" : text), Gravity.BOTTOM, showNum);
  }

  public static void showToast(int resId)
  {
    if (resId == 0)
      return;
    showToast(Cartoon.getInstance().getContext().getString(resId), 0, false);
  }

  public static void showToast(Spanned text)
  {
    showToast(text, 0, false);
  }

  public static void showToast(String text)
  {
    showToast(text, false);
  }

  public static void showToast(String text, int gravity, boolean showNum)
  {
    showToast(new SpannedString(text == null ? "" : text), gravity, showNum);
  }

  public static void showToast(String text, boolean showNum)
  {
    showToast(new SpannedString(text == null ? "" : text), 0, showNum);
  }

  public static void showToast(Spanned text, int gravity, boolean showNum)
  {
    Spanned message = text;
    if (TextUtils.isEmpty(text))
    {
      message = new SpannedString("");
    }
    try
    {
      if (sCentertoast == null)
      {
        sCentertoast = new Toast(Cartoon.getInstance().getContext());
        sCentertoast.setDuration(Toast.LENGTH_SHORT);
        View view = View.inflate(Cartoon.getInstance().getContext(), R.layout.o_view_toast_center_layout, null);
        sCentertoast.setView(view);
      }
      // The toast is reused, so the requested gravity is applied on every call.
      sCentertoast.setGravity(gravity, 0, 0);
      ((TextView)sCentertoast.getView().findViewById(R.id.view_toast_text)).setText(message);
      // INVISIBLE keeps the number view's space in the layout, so the text keeps its position
      // whether the number shows or not.
      sCentertoast.getView().findViewById(R.id.view_toast_num).setVisibility(showNum ? View.VISIBLE : View.INVISIBLE);
      sCentertoast.show();
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
      // The fallback system toast drops the custom layout, the gravity and the number view.
      Toast.makeText(Cartoon.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
  }
}
