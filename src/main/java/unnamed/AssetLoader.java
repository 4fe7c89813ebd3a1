/*
 * Holds an executor, an error listener, a name, a file and a key of version bytes chosen by SDK
 * level. openAsset opens an asset through a file descriptor and reports compressed assets, and
 * dispatch posts messages onto the executor.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetLoader {
   public final String name;
   public final ErrorListener2 listener;
   public final Executor executor;
   public final File file;
   public byte[] buffer;
   public boolean closed;
   public Resource[] sources;
   public final byte[] key;

   public AssetLoader(AssetManager assets, Executor executor, ErrorListener2 listener, String name, File file) {
      this.executor = executor;
      this.listener = listener;
      this.name = name;
      this.file = file;
      int sdk = Build.VERSION.SDK_INT;
      byte[] version = null;
      // Picks the version bytes that match the running SDK level; none below 24.
      if (sdk >= 24) {
         // Levels 31 and up share the API_31 bytes, 25 reuses the 24 bytes, and 28 to 30 reuse the
         // 28 bytes, so level 29 gets API_28.
         if (sdk >= 31) {
            version = SdkVersionBytes.API_31;
         } else {
            switch (sdk) {
               case 24:
               case 25:
                  version = SdkVersionBytes.API_24;
                  break;
               case 26:
                  version = SdkVersionBytes.API_26;
                  break;
               case 27:
                  version = SdkVersionBytes.API_27;
                  break;
               case 28:
               case 29:
               case 30:
                  version = SdkVersionBytes.API_28;
                  break;
               default:
                  break;
            }
         }
      }
      this.key = version;
   }

   public final FileInputStream openAsset(AssetManager assets, String name) throws IOException {
      try {
         return assets.openFd(name).createInputStream();
      } catch (FileNotFoundException e) {
         // Every FileNotFoundException returns null, so callers must check for null. The listener
         // hears only of compressed assets, which openFd cannot open.
         String message = e.getMessage();
         if (message != null && message.contains("compressed")) {
            this.listener.onCompressedAsset();
         }
         return null;
      }
   }

   public final void dispatch(int msg, Serializable data) {
      // Whether the task runs on another thread is up to the executor.
      Runnable task = new DispatchTask(this, msg, data);
      this.executor.execute(task);
   }
}
