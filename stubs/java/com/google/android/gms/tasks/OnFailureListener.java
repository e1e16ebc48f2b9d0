// Stand-in for the tasks library's OnFailureListener.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
