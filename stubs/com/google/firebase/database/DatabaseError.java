// Replacement of the Firebase Realtime Database server: see FirebaseDatabase. Nothing fails here.
package com.google.firebase.database;

public class DatabaseError {
}
