package launcher

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * The phone's geocoding service (on a device, a network service behind android.location.Geocoder):
 * here it names a position by its coordinates.
 */
@Implements(Geocoder::class)
class GeocoderService {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        val address = Address(Locale.getDefault())
        address.latitude = latitude
        address.longitude = longitude
        address.setAddressLine(0, String.format(Locale.US, "%.5f, %.5f", latitude, longitude))
        return listOf(address).take(maxResults)
    }
}
