package wang.haloo.toolkit.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import wang.haloo.vpngo.lite.libs.Intrinsics;
import wang.haloo.vpngo.lite.libs.q5;

/**
 * Clicking opens the activity class clazz instead of following a URL. linkText only becomes the
 * span's URL string.
 */
public final class NoLineUrlSpan<D extends q5> extends URLSpan {
    public final Class<D> clazz;
    public final Context context;

    public NoLineUrlSpan(Context context, String linkText, Class<D> clazz) {
        super(linkText);
        Intrinsics.e(context, "context");
        Intrinsics.e(linkText, "linkText");
        Intrinsics.e(clazz, "clazz");
        this.context = context;
        this.clazz = clazz;
    }

    @Override // android.text.style.URLSpan, android.text.style.ClickableSpan
    public void onClick(View widget) {
        Intrinsics.e(widget, "widget");
        // Every click starts a new activity from the context captured at construction.
        Intent msg = new Intent(this.context, this.clazz);
        this.context.startActivity(msg);
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint ds) {
        Intrinsics.e(ds, "ds");
        super.updateDrawState(ds);
    }
}
