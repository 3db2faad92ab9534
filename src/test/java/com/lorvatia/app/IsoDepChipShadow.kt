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
    override fun transceive(data: ByteArray): ByteArray = chip!!.transceive(data).also {
        // a READ BINARY answer garbled on the way: one bit of its encrypted data flipped
        if (garbled && data[1] == 0xB0.toByte()) it[5] = (it[5].toInt() xor 1).toByte()
    }

    companion object {
        var chip: PassportChip? = null
        var garbled = false
    }
}
