/*
 * Checks chromosome lengths for the hg18 and hg19 frames, where chromosomes are placed on the
 * picture grid, and the failure on an unknown frame name.
 */
package pelbenor.genome

import org.junit.Assert._
import org.junit.Test

import pelbenor.generic.Options
import pelbenor.genome.ChromosomeID._
import pelbenor.locav.ConfigP

class AssemblyTest {
  def conf(frame: String) = new ConfigP(Options.parse(Array("-frame", frame, "-colour", "0:ff0000:AA")))

  @Test def lengths(): Unit = {
    val hg19 = conf("hg19")
    assertEquals(Seq(249250621, 59373566, 46944323), Seq(hg19.chrLengths(chr1), hg19.chrLengths(chrY), conf("hg18").chrLengths(chr21)))
  }

  @Test def grid(): Unit = {
    val c = conf("hg20")
    assertEquals((c.bodyX, c.bodyY), c.chrLocations(chr1))
    // chr13 is expected in chr1's column, one chrSpaceHeight lower.
    assertEquals((c.bodyX, c.bodyY + c.chrSpaceHeight), c.chrLocations(chr13))
  }

  @Test(expected = classOf[NoSuchElementException]) def unknownFrame(): Unit = conf("hg99")
}
