package pelbenor.generic

import java.io.File

import scala.io.Source

object TableFile {
  /**
   * Hands the first line to parser at once, then gives each remaining line lazily through the row
   * parser that it returned.
   */
  def read[T](file: File)(parser: String => (String => T)): Iterator[T] = {
    val lines = Source.fromFile(file).getLines
    val parse = parser(lines.next)
    lines map parse
  }
}
