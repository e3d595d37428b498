// Host part (stands in for what an Android device gives and Robolectric lacks): see README.
package host

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Host-side stand-in for Android's "AndroidKeyStore" JCA provider, for Robolectric only.
 *
 * Real devices keep keys in secure hardware; here AES keys live in a map in memory. That is
 * enough for androidx.security MasterKeys + EncryptedSharedPreferences (Tink's
 * AndroidKeystoreAesGcm gets the SecretKey and runs "AES/GCM/NoPadding" with the JVM's own
 * Cipher providers, which accept a SecretKeySpec).
 *
 * Supported: KeyStore.getInstance("AndroidKeyStore") (load(null), containsAlias, getKey,
 * deleteEntry, aliases, size) and KeyGenerator.getInstance("AES", "AndroidKeyStore") initialised
 * with a KeyGenParameterSpec (the alias comes from the spec). Nothing else (no RSA/EC, no
 * certificates, no user authentication).
 */
class FakeAndroidKeyStore : Provider(NAME, 1.0, "In-memory AndroidKeyStore stand-in for JVM tests") {
    init {
        put("KeyStore.$NAME", FakeKeyStoreSpi::class.java.name)
        put("KeyGenerator.AES", FakeAesKeyGeneratorSpi::class.java.name)
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        internal val keys = ConcurrentHashMap<String, SecretKey>()

        /** (Re)installs the provider with an empty key map. Safe to call before every test. */
        @JvmStatic
        fun install() {
            keys.clear()
            Security.removeProvider(NAME)
            Security.addProvider(FakeAndroidKeyStore())
        }
    }
}

class FakeKeyStoreSpi : KeyStoreSpi() {
    private val keys get() = FakeAndroidKeyStore.keys
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineSize() = keys.size
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        keys[alias] = key as? SecretKey ?: throw java.security.KeyStoreException("only secret keys: $key")
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
        throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = throw UnsupportedOperationException()
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificateAlias(cert: Certificate?): String? = null
}

class FakeAesKeyGeneratorSpi : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random: SecureRandom = SecureRandom()

    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        spec = params as? KeyGenParameterSpec
            ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec required, got $params")
        if (random != null) this.random = random
    }
    override fun engineInit(random: SecureRandom?) =
        throw UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec")
    override fun engineInit(keysize: Int, random: SecureRandom?) =
        throw UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec")

    override fun engineGenerateKey(): SecretKey {
        val s = spec ?: throw IllegalStateException("not initialised")
        val bits = if (s.keySize > 0) s.keySize else 256
        val bytes = ByteArray(bits / 8).also { random.nextBytes(it) }
        val key = SecretKeySpec(bytes, "AES")
        FakeAndroidKeyStore.keys[s.keystoreAlias] = key
        return key
    }
}
