/*
 * Clickable link span that draws without an underline and, when tapped, opens the activity class
 * given at construction instead of following its URL.
 */
package wang.haloo.toolkit.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class NoLineUrlSpan<D extends Activity> extends URLSpan {
    public final Class<D> clazz;
    public final Context context;

    public NoLineUrlSpan(Context context, String linkText, Class<D> clazz) {
        // linkText becomes the span's URL, which onClick never reads.
        super(linkText);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(linkText, "linkText");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        this.context = context;
        this.clazz = clazz;
    }

    @Override // android.text.style.URLSpan, android.text.style.ClickableSpan
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        Intent intent = new Intent(this.context, this.clazz);
        this.context.startActivity(intent);
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        super.updateDrawState(ds);
        // Runs after super, so the link colour applied there stays while the underline it turns on
        // is removed.
        ds.setUnderlineText(false);
    }
}
