package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the ads SDK's flag registry: it holds the init-thread flag and loads nothing. */
public final class zzbep {
   public static final zzbgi zzlf = new zzbgi();

   public static void zza(Context context) {
   }
}
