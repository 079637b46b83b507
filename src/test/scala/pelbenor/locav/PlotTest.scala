/*
 * Runs PlotC and PlotP end to end on small tables in a temporary directory. It captures their
 * console output and counts coloured pixels in the pictures they write. write and tables build the
 * input files, run redirects Console output around one main call, and pixels measures how much of
 * a colour an image holds.
 */
package pelbenor.locav

import java.io.{ByteArrayOutputStream, File, PrintWriter}
import java.nio.file.Files
import javax.imageio.ImageIO

import org.junit.Assert._
import org.junit.Test

/**
 * PlotC and PlotP keep the configuration of their first real run, so each runs once here.
 */
class PlotTest {
  val dir = Files.createTempDirectory("locav").toFile
  /**
   * Entries begin with a code and its RGB colour; code x never occurs in rows, which is why plotC
   * expects no ff00ff pixels.
   */
  val colour = "0:ff0000:AA:A,1:00ff00:BB:A,o:0000ff:CC:T,x:ff00ff:XX:T"
  val green = 0x00ff00
  val red = 0xff0000

  // NA00001 holds only code 1 on both strands, NA00002 codes 0 and o.
  val rows = (1 to 50).map(i => Seq(i * 1000000, 1, 1, 0, "o"))

  def write(name: String, delimiter: String, header: String, rows: Seq[Seq[Any]]): String = {
    val file = new File(dir, name)
    val w = new PrintWriter(file)
    // Headers are written with spaces and then given the table's delimiter, so the semicolon
    // tables use it on every line.
    w.println(header.replace(" ", delimiter))
    rows.foreach(r => w.println(r.mkString(delimiter)))
    w.close()
    file.getPath
  }

  def tables(second: String): (String, String) = (
    write("chr1.loca", " ", "position NA00001_A NA00001_B NA00002_A NA00002_B", rows),
    write(second + ".txt", ";", "pos NA00001_A NA00001_B NA00002_A NA00002_B", rows))

  def run(main: Array[String] => Unit, args: String*): String = {
    val out = new ByteArrayOutputStream
    // Console.withOut captures what main prints through Scala's Console, such as println.
    Console.withOut(out)(main(args.toArray))
    out.toString
  }

  /**
   * Pixels within a small distance of the colour, which lossy JPEG leaves near it.
   */
  def pixels(file: File, rgb: Int): Int = {
    val img = ImageIO.read(file)
    // Each channel is selected by a shift of 0, 8 or 16 and must differ by less than 48. For
    // example, 0x10f020 counts as green 0x00ff00, since its channels differ by 16, 15 and 32.
    val near = (c: Int, s: Int) => math.abs((c >> s & 0xff) - (rgb >> s & 0xff)) < 48
    (for (x <- 0 until img.getWidth; y <- 0 until img.getHeight; c = img.getRGB(x, y)
          if near(c, 0) && near(c, 8) && near(c, 16)) yield c).size
  }

  @Test def help(): Unit = {
    val c = run(PlotC.main, "--help")
    val p = run(PlotP.main, "--help")
    assertTrue(c.contains("-frame name") && p.contains("-frame name"))
    assertTrue(c.contains("-person id[,...]") && !p.contains("-person id[,...]"))
    assertTrue(p.contains("-person id[:info[:outfile]][,...]") && !c.contains("-person id[:"))
  }

  @Test def plotC(): Unit = {
    val (chr1, chr2) = tables("chr2")
    val chr3 = write("chr3.loca", " ", "position other", Seq(Seq(5, 7)))
    // chr1 leaves delimiter and position empty so defaults apply, and chr3 names no outfile; only
    // c1.jpg and c2.jpg are checked.
    val out = run(PlotC.main, "-frame", "hg18", "-colour", colour, "-f", "jpg", "-w", "1200", "-h", "800",
      "-chrinfo", s"chr1:$chr1:::$dir/c1.jpg,chr2:$chr2:;:pos:$dir/c2.jpg,chr3:$chr3")
    // The run prints No people! yet still writes the pictures checked below.
    assertTrue(out.contains("No people!"))
    for (name <- Seq("c1.jpg", "c2.jpg")) {
      val file = new File(dir, name)
      assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(file)).next.getFormatName)
      assertTrue(pixels(file, green) > 0)
      assertEquals(0, pixels(file, 0xff00ff))
    }
  }

  @Test def plotP(): Unit = {
    val (chr1, chr13) = tables("chr13")
    run(PlotP.main, "-frame", "hg18", "-colour", colour, "-w", "1700", "-h", "1100",
      "-chrinfo", s"chr1:$chr1::position,chr13:$chr13:;:pos", "-person", s"NA00001:one:$dir/p1,NA00002:two:$dir/p2")
    val (p1, p2) = (new File(dir, "p1.png"), new File(dir, "p2.png"))
    // p1.png and p2.png come from the outfile part of each -person entry with .png added. Each
    // person's own code colour should outnumber the other person's by more than five to one.
    assertTrue(pixels(p1, green) > 5 * pixels(p2, green))
    assertTrue(pixels(p2, red) > 5 * pixels(p1, red))
  }
}
