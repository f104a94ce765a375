package prince.open.vpn.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** The injector service that the VPN screens bind; the bound screen becomes its listener. */
public class InjectorService extends Service {
   public InjectorListener listener;

   public interface InjectorListener {
   }

   public static final class InjectorBinder extends Binder {
      public final InjectorService service;

      public InjectorBinder(InjectorService service) {
         this.service = service;
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return new InjectorBinder(this);
   }
}
