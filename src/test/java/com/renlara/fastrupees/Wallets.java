/*
 * Test helper that gives a user's wallet reference at the same path HomeActivity reads,
 * FastRupee/TransactionData/<uid>, plus a blocking one-shot read of it.
 */
package com.renlara.fastrupees;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

// The wallet of a user in the database stand-in, as the tests set and read it
class Wallets {

    static DatabaseReference of(String uid) {
        return FirebaseDatabase.getInstance().getReference().child("FastRupee").child("TransactionData").child(uid);
    }

    /**
     * Writes into a one-element array, because the anonymous listener can only reach final locals.
     * It idles the main looper before returning, so the value is only seen if the listener was
     * delivered through that looper. A missing wallet or a cancelled read returns null.
     */
    static TransactionData read(String uid) {
        final TransactionData[] read = new TransactionData[1];
        of(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(TransactionData.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }
}
