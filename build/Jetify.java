// Rewrites support-library references in the given jars or AARs to AndroidX (jetifier-processor).
// Arguments: pairs of input and output files.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (int i = 0; i + 1 < args.length; i += 2) {
            processor.transform2(Set.of(new FileMapping(new File(args[i]), new File(args[i + 1]))), true, false);
        }
    }
}
