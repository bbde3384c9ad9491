/*
 * Receives sign-in callback transactions on the Binder side under the ISignInCallbacks descriptor.
 * onTransact checks the interface token and reads each call's arguments from the parcel with
 * ParcelReader. Only code 8's result is forwarded, to the subclass's onSignInResult, and every
 * code it handles gets an empty success reply.
 */
package signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import apiclient.SignInCallbacksHandler;
import auth.SignInCallbacksBase;

public abstract class SignInCallbacksStub extends Binder implements IInterface {
    protected SignInCallbacksStub() {
        this.attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above 16777215 go to Binder.onTransact first; if that declines, they fall into the
        // switch and reach default. Lower codes must start with this stub's descriptor token.
        if (code > 16777215) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            parcel.enforceInterface(this.getInterfaceDescriptor());
        }

        // The cast means every concrete subclass must also extend SignInCallbacksBase, and code 8
        // further needs it to be a SignInCallbacksHandler.
        final SignInCallbacksBase callbacks = (SignInCallbacksBase) this;

        switch (code) {
        // Unknown codes return false without writing a reply.
        default:
            return false;
        // Codes 7, 3, 9, 4 and 6 read their arguments in order and do nothing further before the
        // reply.
        case 7:
            Status status = (Status) ParcelReader.read(parcel, Status.CREATOR);
            GoogleSignInAccount account = (GoogleSignInAccount) ParcelReader.read(parcel, GoogleSignInAccount.CREATOR);
            break;
        case 8:
            zak result = (zak) ParcelReader.read(parcel, zak.CREATOR);
            ((SignInCallbacksHandler) callbacks).onSignInResult(result);
            break;
        case 3:
            ConnectionResult connectionResult = (ConnectionResult) ParcelReader.read(parcel, ConnectionResult.CREATOR);
            zaa zaa = (zaa) ParcelReader.read(parcel, com.google.android.gms.signin.internal.zaa.CREATOR);
            break;
        case 9:
            zag zag = (zag) ParcelReader.read(parcel, com.google.android.gms.signin.internal.zag.CREATOR);
            break;
        case 4:
        case 6:
            Status s = (Status) ParcelReader.read(parcel, Status.CREATOR);
            break;
        }

        reply.writeNoException();
        return true;
    }
}
