// Robolectric shadow of IsoDep: hands each command to the passport chip stand-in (stubs/passport/chip).
package com.lorvatia.app

import android.nfc.tech.IsoDep
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import passport.chip.PassportChip

@Implements(IsoDep::class)
class IsoDepChipShadow : ShadowIsoDep() {
    @Implementation
    override fun transceive(data: ByteArray): ByteArray = chip!!.transceive(data)

    companion object {
        var chip: PassportChip? = null
    }
}
