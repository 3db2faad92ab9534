/*
 * It declares no fields or methods, so its instances carry no data.
 */
package exposure.parcel;

public class EmptyParams {
}
