/**
 * Builds DateTime values, either with no arguments or by passing six int fields through in the
 * given order.
 */
public class ContainerFactory {
	public static DateTime createDefault() {
		return new DateTime();
	}
	public static DateTime createWith(int firstField, int secondField, int thirdField,
			int fourthField, int fifthField, int sixthField) {
		return new DateTime(firstField, secondField,
			thirdField, fourthField, fifthField, sixthField);
	}
	public static int counter;
}
