/*
 * Gives the expansion-file downloader its licensing public key, which it takes from the
 * ObbDownloaderComponent registered in ComponentPool.
 */
package sdk.proxy.component;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.haowanyou.router.internal.Debugger;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.utils.NotFoundComponentException;

/**
 * Downloads the OBB expansion files, licensed with the OBB component's public key.
 */
public class ObbDownloaderService extends DownloaderService {

    @Override
    public String getPublicKey() {
        try {
            return ComponentPool.getInstance().getComponent(ObbDownloaderComponent.class).publicKey();
        } catch (NotFoundComponentException e) {
            Debugger.i(e.getMessage());
            return "";
        }
    }
}
