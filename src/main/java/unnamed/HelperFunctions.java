/*
 * Static helpers with no shared state: small integer and string formulas, plus wrappers around the
 * billing builder, a Play services binder read and three Firebase field-descriptor builders. None
 * of them calls another.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzcbn;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.mlkit_common.zzbh;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_face.zzcq;
import com.google.firebase.encoders.FieldDescriptor;

import java.util.List;

public final class HelperFunctions {

    /**
     * Integer division truncates before doubling; for example, (7, 2, 1) gives 3 + 3 + 1 = 7. A
     * zero divisor throws ArithmeticException.
     */
    public static int quotientTimesTwoPlus(int dividend, int divisor, int addend) {
        int quotient = dividend / divisor;
        return quotient + quotient + addend;
    }

    /**
     * Multiplies before dividing, so (5, 3, 2, 1) gives 15 / 2 + 1 = 8. The product can overflow
     * int, and a zero divisor throws ArithmeticException.
     */
    public static int scaleThenDivide(int value, int factor, int divisor, int offset) {
        return value * factor / divisor + offset;
    }

    /**
     * String.valueOf turns null into "null", so (null, 1) gives 4 + 1 = 5.
     */
    public static int lengthPlusOffset(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    /**
     * Passes the message and cause to zzcbn.zzh, then returns a new RemoteException built with
     * neither of them.
     */
    public static RemoteException remoteExceptionWithCause(String message, Throwable cause) {
        zzcbn.zzh(message, cause);
        return new RemoteException();
    }

    public static BillingResult billingResultOf(int responseCode, String debugMessage) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }

    /**
     * Reads one strong binder and wraps it, then recycles the parcel, so the parcel must not be
     * touched after this call.
     */
    public static IObjectWrapper wrapperFromParcel(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * The value goes into a new zzae, whose zzb() result is passed to builder.b before builder.a()
     * yields the descriptor. The two sibling builders differ only in the encoder class.
     */
    public static FieldDescriptor buildFirstFieldDescriptor(int value, FieldDescriptor.Builder builder) {
        zzae encoder = new zzae();
        encoder.zza(value);
        builder.b(encoder.zzb());
        return builder.a();
    }

    /**
     * zzh.zzh receives the element's name(), index and the list before the lookup; the item
     * returned is at position, which can differ from index.
     */
    public static Object listElementAt(zzbl element, int index, List items, int position) {
        zzh.zzh(element.name(), index, items);
        return items.get(position);
    }

    /**
     * capacity only presizes the builder; a null string is appended as null.
     */
    public static String concatStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * For example, ("a", 1, "b", 2) gives a1b2.
     */
    public static String concatMixed(String text, int number, String suffix, int offset) {
        return text + number + suffix + offset;
    }

    /**
     * Same steps as the first builder, with a zzbh encoder.
     */
    public static FieldDescriptor buildSecondFieldDescriptor(int value, FieldDescriptor.Builder builder) {
        zzbh encoder = new zzbh();
        encoder.zza(value);
        builder.b(encoder.zzb());
        return builder.a();
    }

    /**
     * Same steps again, with a zzcq encoder.
     */
    public static FieldDescriptor buildThirdFieldDescriptor(int value, FieldDescriptor.Builder builder) {
        zzcq encoder = new zzcq();
        encoder.zza(value);
        builder.b(encoder.zzb());
        return builder.a();
    }

}
