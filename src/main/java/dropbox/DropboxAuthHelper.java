/*
 * Gathers unrelated static helpers and a stateless instance that acts as a service-connection
 * handler, a Glide resource transcoder and a result listener. The Dropbox pair runs in order:
 * startAuthActivity checks that exactly one activity in this app's package handles the app's URI
 * scheme, then sets the auth params and launches AuthActivity. Later, getTokenFromAuthResult reads
 * the token from AuthActivity.result. The coroutine helpers turn a task's state or a raw value
 * into the result form that resumeWith takes, then resume a continuation directly, through its
 * dispatcher or inline on the thread's event loop. Other helpers check arguments, size hash maps,
 * unwrap failures and copy decoded bytes.
 */
package dropbox;

import a6.Disposable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import a6.ResultListener;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.dialogs.CancelOrDismissListener;

import com.dropbox.core.android.AuthActivity;

import c1.StatusCode;

import d3.DataHolder;

import e3.ServiceConnectionHandler;

import kotlin.jvm.internal.Lambda;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import m3.ByteBufferUtils;

import com.dropbox.core.oauth.DbxCredential;

import o9.CompletedExceptionally;
import o9.CompletedWithCallback;
import kotlinx.coroutines.CoroutineDispatcher;
import o9.EventLoop;
import kotlinx.coroutines.Job;
import o9.ResumableTask;
import o9.ThreadContextHelper;
import o9.ThreadLocalEventLoop;
import o9.UndispatchedCoroutine;


import com.bumptech.glide.load.Options;

import r9.ScheduledContinuation;
import r9.ThreadContextKt;

import com.bumptech.glide.load.engine.Resource;


import x8.Result;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public class DropboxAuthHelper implements ServiceConnectionHandler, ResourceTranscoder, ResultListener {
    public static final int[] colorAttrs = new int[]{android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, androidx.core.R.attr.alpha, app.dralanor.minotix.R.attr.lStar};
    public static final int[] fontProviderAttrs = new int[]{androidx.core.R.attr.fontProviderAuthority, androidx.core.R.attr.fontProviderCerts, androidx.core.R.attr.fontProviderFetchStrategy, androidx.core.R.attr.fontProviderFetchTimeout, androidx.core.R.attr.fontProviderPackage, androidx.core.R.attr.fontProviderQuery, app.dralanor.minotix.R.attr.fontProviderSystemFontFamily};
    public static final int[] fontAttrs = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, androidx.core.R.attr.font, androidx.core.R.attr.fontStyle, androidx.core.R.attr.fontVariationSettings, androidx.core.R.attr.fontWeight, androidx.core.R.attr.ttcIndex};
    public static final int[] gradientAttrs = new int[]{android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
    public static final int[] colorItemAttrs = new int[]{android.R.attr.color, android.R.attr.offset};
    /**
     * Both status codes carry the number 15, so only their names tell them apart.
     */
    public static final StatusCode undefinedStatus = new StatusCode(15, "UNDEFINED");
    public static final StatusCode reusableClaimedStatus = new StatusCode(15, "REUSABLE_CLAIMED");

    public static void checkArgument(final String s, final boolean b) {
        if (!b) {
            throw new IllegalArgumentException(s);
        }
    }

    /**
     * Zero passes; only negative values throw.
     */
    public static void checkNonNegative(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(final Object o, final String s) {
        if (o == null) {
            throw new NullPointerException(s);
        }
    }

    /**
     * This is the value form of an exceptional completion that resumeWith receives, as built by
     * dispatchResume and resumeCancellable.
     */
    public static final Result.Failure failureOf(final Throwable throwable) {
        return new Result.Failure(throwable);
    }

    // Access token from the last Dropbox authentication result, or null if there is none.
    public static String getTokenFromAuthResult() {
        Intent result = AuthActivity.result;
        DbxCredential session;
        if (result != null) {
            String accessToken = result.getStringExtra("ACCESS_TOKEN");
            String accessSecret = result.getStringExtra("ACCESS_SECRET");
            String uid = result.getStringExtra("UID");
            // All three extras must be present and non-empty; if any one is missing, no credential
            // is built and the method returns null.
            if (accessToken != null && !accessToken.isEmpty() && accessSecret != null && !accessSecret.isEmpty()
                    && uid != null && !uid.isEmpty()) {
                String consumerKey = result.getStringExtra("CONSUMER_KEY");
                String refreshToken = result.getStringExtra("REFRESH_TOKEN");
                // The default of -1 marks an absent extra, so a missing or negative EXPIRES_AT
                // gives a credential with a null expiry.
                long expiresAtExtra = result.getLongExtra("EXPIRES_AT", -1L);
                Long expiresAt = expiresAtExtra >= 0L ? Long.valueOf(expiresAtExtra) : null;
                // The SDK's AuthActivity puts the OAuth2 access token under ACCESS_SECRET (ACCESS_TOKEN
                // holds "oauth2:" in the browser flow), so the secret is the token used for the API.
                session = new DbxCredential(accessSecret, expiresAt, refreshToken, consumerKey);
            }
            else {
                session = null;
            }
        }
        else {
            session = null;
        }
        if (session == null) {
            return null;
        }
        return session.getAccessToken();
    }

    // Hash map capacity that fits the expected number of entries at the default load factor.
    public static final int nextCapacity(int n) {
        // Negative input is returned unchanged. Worked values: 2 gives 3, 3 gives (int)(3 / 0.75 +
        // 1) = 5, and 12 gives 17.
        if (n >= 0) {
            if (n < 3) {
                n++;
            }
            else if (n < 1073741824) {
                n = (int)(n / 0.75f + 1.0f);
            }
            else {
                // At 2^30 or above the division would pass the int range, so the result is clamped
                // to Integer.MAX_VALUE.
                n = Integer.MAX_VALUE;
            }
        }
        return n;
    }

    /**
     * Takes the task's state once and resumes with a Result.Failure when exceptionOf finds a
     * throwable, otherwise with resultOf. When b is true, the continuation must be a
     * ScheduledContinuation or the cast throws ClassCastException, and only its inner continuation
     * is resumed.
     */
    public static final void dispatchResume(final ResumableTask task, final Continuation continuation, final boolean b) {
        final Object g = task.takeState();
        final Throwable d = task.exceptionOf(g);
        Object e;
        if (d != null) {
            e = failureOf(d);
        }
        else {
            e = task.resultOf(g);
        }
        if (b) {
            final ScheduledContinuation d2 = (ScheduledContinuation) continuation;
            final Continuation l = d2.continuation;
            final Object n = d2.threadState;
            final CoroutineContext context = l.getContext();
            final Object b2 = ThreadContextKt.b(context, n);
            UndispatchedCoroutine b3;
            // updateCompletion is consulted only when b's return differs from the marker a_4;
            // otherwise no UndispatchedCoroutine is tracked.
            if (b2 != ThreadContextKt.a_4) {
                b3 = ThreadContextHelper.updateCompletion(l, context, b2);
            }
            else {
                b3 = null;
            }
            try {
                d2.continuation.resumeWith(e);
            }
            finally {
                // ThreadContextKt.a runs after the resume even when it throws, unless a tracked
                // coroutine exists and its U() returns false.
                if (b3 == null || b3.U()) {
                    ThreadContextKt.a(context, b2);
                }
            }
        }
        else {
            continuation.resumeWith(e);
        }
    }

    /**
     * A continuation that is not a ScheduledContinuation is simply resumed with o. Otherwise o is
     * wrapped into a state: a CompletedExceptionally when Result.a finds a throwable, a
     * CompletedWithCallback when a lambda is given, or o itself.
     */
    public static final void resumeCancellable(final Continuation continuation, final Object o, final Lambda lambda) {
        if (continuation instanceof ScheduledContinuation) {
            final ScheduledContinuation dispatched = (ScheduledContinuation) continuation;
            final Throwable exception = Result.a(o);
            boolean resumed = false;
            Object state;
            if (exception == null) {
                if (lambda != null) {
                    state = new CompletedWithCallback(o, lambda);
                }
                else {
                    state = o;
                }
            }
            else {
                state = new CompletedExceptionally(exception, false);
            }
            final CoroutineDispatcher dispatcher = dispatched.dispatcher;
            dispatched.getContext();
            // When the dispatcher needs to dispatch, the state is stored with mode 1 and the
            // continuation is handed to its own dispatcher instead of running here.
            if (dispatcher.isDispatchNeeded(dispatched.getContext())) {
                dispatched.pendingState = state;
                dispatched.mode = 1;
                dispatched.dispatcher.dispatch(dispatched.getContext(), dispatched);
            }
            else {
                final EventLoop eventLoop = ThreadLocalEventLoop.a();
                // The threshold 4294967296 equals 1L << 32. At or above it, the continuation is
                // stored with mode 1 and passed to the event loop's v rather than run inline.
                if (eventLoop.i >= 4294967296L) {
                    dispatched.pendingState = state;
                    dispatched.mode = 1;
                    eventLoop.v(dispatched);
                }
                else {
                    // From here on the continuation runs inline on this thread, bracketed by
                    // w(true) and the u() calls below.
                    eventLoop.w(true);
                    try {
                        final Job job = dispatched.getContext().get(Job.Key);
                        // A job that is no longer active receives a CancellationException failure
                        // instead of o, and o is never delivered.
                        if (job != null && !job.isActive()) {
                            final CancellationException cause = job.getCancellationException();
                            dispatched.cancelResult(state, cause);
                            dispatched.resumeWith(failureOf(cause));
                            resumed = true;
                        }
                        // The inline path resumes the inner continuation with o itself, not the
                        // wrapped state.
                        if (!resumed) {
                            final Continuation l = dispatched.continuation;
                            final Object n = dispatched.threadState;
                            final CoroutineContext context = l.getContext();
                            final Object b2 = ThreadContextKt.b(context, n);
                            UndispatchedCoroutine b3;
                            if (b2 != ThreadContextKt.a_4) {
                                b3 = ThreadContextHelper.updateCompletion(l, context, b2);
                            }
                            else {
                                b3 = null;
                            }
                            try {
                                dispatched.continuation.resumeWith(o);
                            }
                            finally {
                                if (b3 == null || b3.U()) {
                                    ThreadContextKt.a(context, b2);
                                }
                            }
                        }
                        // x() is called repeatedly until it returns false; the loop has no body of
                        // its own.
                        while (eventLoop.x()) {
                        }
                    }
                    catch (Throwable t) {
                        // A throwable from the inline resume or the loop goes to handleFailure. If
                        // handleFailure itself throws, u() still runs before that error
                        // propagates, so u() runs once on each path.
                        try {
                            dispatched.handleFailure(t, null);
                        }
                        catch (Throwable t2) {
                            eventLoop.u();
                            throw t2;
                        }
                    }
                    eventLoop.u();
                }
            }
        }
        else {
            continuation.resumeWith(o);
        }
    }

    /**
     * The scheme check has three outcomes. No handler at all throws IllegalStateException. More
     * than one handler shows a warning dialog and skips the launch. A single handler throws unless
     * its activityInfo belongs to this app's package.
     */
    public static void startAuthActivity(final Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("db-YOUR_APP_KEY" + "://1/connect"));
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        final int size = list.size();
        boolean b = true;
        if (size == 0) {
            final String message = new StringBuilder("URI scheme in your app's manifest is not set up correctly. You should have a ")
                    .append(AuthActivity.class.getName()).append(" with the scheme: ").append("db-YOUR_APP_KEY")
                    .toString();
            throw new IllegalStateException(message.toString());
        }
        if (list.size() > 1) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Security alert");
            builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
            builder.setPositiveButton("OK", new CancelOrDismissListener(1));
            builder.show();
            b = false;
        }
        else {
            final ResolveInfo info = list.get(0);
            if (!((info != null ? info.activityInfo : null) != null
                    && context.getPackageName().equals(info.activityInfo.packageName))) {
                final String message = new StringBuilder("There must be a ").append(AuthActivity.class.getName())
                        .append(" within your app's package registered for your URI scheme (")
                        .append("db-YOUR_APP_KEY")
                        .append("). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.")
                        .toString();
                throw new IllegalStateException(message.toString());
            }
        }
        if (b) {
            // The auth parameters are replaced on every start, before the activity is launched.
            AuthActivity.Companion.setAuthParams("YOUR_APP_KEY", null, null);
            final Intent authIntent = new Intent(context, AuthActivity.class);
            if (!(context instanceof Activity)) {
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                // activity is started from a context that is not an Activity.
                authIntent.addFlags(268435456);
            }
            context.startActivity(authIntent);
        }
    }

    /**
     * Only a Result.Failure makes this throw, and it throws the Failure's h as is, even if it is
     * checked. Any other value, null included, returns normally.
     */
    public static final void throwIfFailure(final Object o) {
        try {
            if (o instanceof Result.Failure) {
                throw ((Result.Failure)o).h;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final Map singletonFirstEntry(final LinkedHashMap map) {
        // Only the first entry in insertion order is kept, and the rest are dropped. An empty map
        // makes next() throw NoSuchElementException.
        final Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        final Map singleton = Collections.singletonMap(entry.getKey(), entry.getValue());
        return singleton;
    }

    @Override
    public long passThroughLong(long n) {return (long) n;}

    /**
     * Failures reported here are ignored.
     */
    @Override
    public void onFailure(final Throwable t) {
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // Glide hands in a resource that must hold a DataHolder; its decoder's data is viewed as a
        // read-only buffer before the copy.
        final ByteBuffer byteBuffer = ((DataHolder) resource.get()).state.loader.decoder.getData().asReadOnlyBuffer();
        AtomicReference bufferRef = ByteBufferUtils.bufferRef;
        ByteBufferUtils.SafeArray safeArray;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            safeArray = new ByteBufferUtils.SafeArray(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        }
        else {
            safeArray = null;
        }
        byte[] array;
        // The backing array is reused without copying only when it spans the whole array, from
        // offset 0 to its full length.
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.length) {
            array = byteBuffer.array();
        }
        else {
            // The copy covers index 0 up to the limit, whatever the current position. A limit of
            // 10 gives a 10-byte array even if the position was 4. Working on a separate view
            // leaves the source buffer's position unchanged.
            final ByteBuffer asReadOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            array = new byte[asReadOnlyBuffer.limit()];
            ((Buffer) asReadOnlyBuffer).position(0);
            asReadOnlyBuffer.get(array);
        }

        return new BytesResource(array);
    }

    /**
     * The argument must be a Disposable, or the cast throws ClassCastException.
     */
    @Override
    public void destroy2(final Object o) {
        ((Disposable)o).destroy();
    }

    public DropboxAuthHelper() {}

    /**
     * The arguments to these constructors are discarded, and since the class has no instance
     * fields every instance behaves the same.
     */
    public DropboxAuthHelper(int ignored) {}

    public DropboxAuthHelper(Object ignored) {}

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
