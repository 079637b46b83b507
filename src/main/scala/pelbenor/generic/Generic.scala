package pelbenor.generic

object Generic {
  /**
   * The option's value read by parse, or the default, which is evaluated only when the key is absent.
   */
  def getOrElse[T](option: Map[String, String], parse: String => T)(default: => T)(key: String): T =
    option.get(key).map(parse).getOrElse(default)

  def getStringWithDefault(default: String, value: String): String =
    if (value.isEmpty) default else value

  /**
   * array(index), or the default when that field is empty or beyond the end of the array.
   */
  def getStringFromArrayWithDefault(default: String, array: Array[String], index: Int): String =
    if (index < array.length) getStringWithDefault(default, array(index)) else default
}
