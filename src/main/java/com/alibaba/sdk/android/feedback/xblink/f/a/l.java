/*
 * Runnable that downloads the bytes at url; on success it hands them with the file name to
 * k.access$6900, makes sure the owner's shared field e exists, calls e.a() when e.b() is true,
 * then passes the path of that file under util.l.b, plus c.f, to e.a. It then posts m to the main
 * thread, or posts n when no bytes came back.
 */
package com.alibaba.sdk.android.feedback.xblink.f.a;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.util.a_2;

import java.io.File;

class l implements Runnable{

    final k c;
    final String a;
    final String b;

    l(k owner, String url, String fileName) {
        this.c = owner;
        this.a = url;
        this.b = fileName;
    }

    @Override
    public void run() {
        com.alibaba.sdk.android.feedback.util.a.b request = new com.alibaba.sdk.android.feedback.util.a.b(a);
        byte[] fileData = request.a();
        final Handler handler = new Handler(Looper.getMainLooper());
        if(fileData != null) {
            k.access$6900(c, com.alibaba.sdk.android.feedback.util.l.b, b, fileData);
            // e is created lazily on the owner, so later runs reuse the same instance.
            if(c.e == null) {
                c.e = new a_2();
            }
            if(c.e.b()) {
                c.e.a();
            }
            File file = new File(com.alibaba.sdk.android.feedback.util.l.b + File.separator + b);
            c.e.a(file.getAbsolutePath(), c.f);
            handler.post(new m(this));
        } else {
            handler.post(new n(this));//模拟onError
        }
    }
}
