// Stand-in for CoreProgress (lizhangqu), written for this project's calls: progress of a
// transfer, called on the main thread. percent runs from 0 to 1; speed is in bytes per second.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {
    public void onUIProgressStart(long totalBytes) {
    }

    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }
}
