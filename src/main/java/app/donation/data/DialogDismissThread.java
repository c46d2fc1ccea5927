/*
 * Waits ten seconds and then dismisses the owning download task's progress dialog if it is still
 * showing. Interruption or any other exception is only logged.
 */
package app.donation.data;

import android.util.Log;

public class DialogDismissThread extends Thread {

    public final DataDownloadTask task;

    public DialogDismissThread(DataDownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10 * 1000);
            if (task.progressDialog.isShowing())
                task.progressDialog.dismiss();
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
        }
    }

}
