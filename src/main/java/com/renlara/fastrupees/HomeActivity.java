/*
 * Shows the signed-in user's coins and lives, and starts QuestionActivity from the play button.
 * onCreate reads the wallet at FastRupee/TransactionData/<LoginActivity.userUid> once; if nothing
 * is stored there, it builds a wallet with START_LIFE scratch cards and writes it back. The wallet
 * and the life count live in the public static fields data and life, so code outside this activity
 * can read and change them. onResume redraws from those fields whenever data is set.
 * LoginActivity.userUid must be set before onCreate runs.
 */
package com.renlara.fastrupees;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class HomeActivity extends AppCompatActivity {

    // Lives a new user starts with
    static final int START_LIFE = 5;

    /**
     * Static, so it outlives this activity. It stays null until the first wallet read completes,
     * which is why onResume checks it.
     */
    public static TransactionData data;
    /**
     * Copied from the wallet's scratchCard on load. showWallet displays this field, not
     * data.getScratchCard(), so a change here shows even if the wallet object is unchanged.
     */
    public static int life;

    TextView coinText;
    TextView lifeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        coinText = findViewById(R.id.coin_text);
        lifeText = findViewById(R.id.life_text);
        findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, QuestionActivity.class));
            }
        });

        // Read the user's wallet once
        final DatabaseReference wallet = FirebaseDatabase.getInstance().getReference()
                .child("FastRupee").child("TransactionData").child(LoginActivity.userUid);
        wallet.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // getValue gives null when nothing is stored at the path, and that marks a first
                // visit.
                data = dataSnapshot.getValue(TransactionData.class);
                if (data == null) {
                    // New user
                    data = new TransactionData();
                    data.setScratchCard(START_LIFE);
                    wallet.setValue(data);
                }
                life = data.getScratchCard();
                showWallet();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the quiz: show the figures it left
        if (data != null) {
            showWallet();
        }
    }

    /**
     * For example, coin 30 and life 3 show "30 Paise" and "3 Life". data must be non-null when
     * this is called.
     */
    void showWallet() {
        coinText.setText(data.getCoin() + " Paise");
        lifeText.setText(life + " Life");
    }
}
