/*
 * Rebuilds one of three parcelable value types from a Parcel, chosen by the creatorType given at
 * construction: 0 yields zza, 1 yields zzc, and any other value yields FavaDiagnosticsEntity. Each
 * branch first reads an end position. It then loops over field headers until the parcel's data
 * position reaches that end, dispatching on the field id and skipping unknown ids. Finally it
 * checks the end before constructing the object. newArray uses the same selection, so arrays
 * always match the element type.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import app.pkg.ClientBuilder;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class AppSetCreator implements Parcelable.Creator {
/**
 * Fixed selector for both createFromParcel and newArray; only 0 and 1 are special, and every other
 * value falls to the default branch.
 */
public final int creatorType;

public AppSetCreator(int creatorType) {
	this.creatorType = creatorType;
}

@Override
public final Object createFromParcel(Parcel parcel) {
	int type = creatorType;
	int firstInt = 0;
	String firstString = null;
	switch (type) {
	case 0: {
		int end = ClientBuilder.readObjectEnd(parcel);
		String secondString = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// Casting the header to char keeps only its low 16 bits, which serve as the field id;
			// for example, header 0x00040002 selects field 2.
			switch ((char) header) {
			case 1:
				firstString = ClientBuilder.readString(parcel, header);
				break;
			case 2:
				secondString = ClientBuilder.readString(parcel, header);
				break;
			// Unknown ids go to skipField instead of ending the loop, so known fields after them
			// are still read.
			default:
				ClientBuilder.skipField(parcel, header);
				break;
			}
		}
		ClientBuilder.checkEnd(parcel, end);
		return new zza(firstString, secondString);
	}
	case 1: {
		int end = ClientBuilder.readObjectEnd(parcel);
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			switch ((char) header) {
			case 1:
				firstString = ClientBuilder.readString(parcel, header);
				break;
			case 2:
				firstInt = ClientBuilder.readInt(parcel, header);
				break;
			default:
				ClientBuilder.skipField(parcel, header);
				break;
			}
		}
		ClientBuilder.checkEnd(parcel, end);
		return new zzc(firstString, firstInt);
	}
	default: {
		int end = ClientBuilder.readObjectEnd(parcel);
		String text = null;
		int thirdInt = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			char field = (char) header;
			// Field 3 reaches the final else only because the third test excludes it, and every
			// other unknown id is skipped.
			if (field == 1) {
				firstInt = ClientBuilder.readInt(parcel, header);
			} else if (field == 2) {
				text = ClientBuilder.readString(parcel, header);
			} else if (field != 3) {
				ClientBuilder.skipField(parcel, header);
			} else {
				thirdInt = ClientBuilder.readInt(parcel, header);
			}
		}
		ClientBuilder.checkEnd(parcel, end);
		// The constructor arguments are in a different order from the field ids: field 1, then
		// field 3, then field 2's text.
		return new FavaDiagnosticsEntity(firstInt, thirdInt, text);
	}
	}
}

@Override
public final Object[] newArray(int size) {
	switch (creatorType) {
	case 0: return new zza[size];
	case 1: return new zzc[size];
	default: return new FavaDiagnosticsEntity[size];
	}
}
}
