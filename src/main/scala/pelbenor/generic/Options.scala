package pelbenor.generic

object Options {
  /**
   * Each word starting with "-" is an option, taking the next word as its value unless that word
   * is another option or missing; then it is a flag with an empty value.
   */
  def parse(args: Array[String]): Map[String, String] =
    args.indices.filter(args(_) startsWith "-").map { i =>
      (args(i), if (i + 1 < args.length && !(args(i + 1) startsWith "-")) args(i + 1) else "")
    }.toMap
}
