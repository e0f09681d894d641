/*
 * Command-line entry point that either opens the graphical interface or runs a batch check. main
 * dispatches on the argument count: no arguments starts MainFrame, a lone -help or -h prints
 * helpString, and anything else goes to check. check parses flags into a project path, a settings
 * path, an output path and a list of source files. It then loads a Settings object from a settings
 * file, or a Project from a project file, runs CodeReport over the files, and prints or writes the
 * resulting lines. Each parse or load error ends check early with one console message.
 */
package com.mitevik.codecompanion;

import com.mitevik.codecompanion.gui.MainFrame;
import com.mitevik.codecompanion.model.CodeReport;
import com.mitevik.codecompanion.model.FileFormatException;
import com.mitevik.codecompanion.model.Project;
import com.mitevik.codecompanion.model.Settings;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class CodeCompanion {
    /**
     * Platform line separator, read once at class load; it builds helpString and is written after
     * every report line when output goes to a file. It must stay declared above helpString,
     * because static fields initialize in text order and helpString would otherwise concatenate
     * null.
     */
    private static String lineSeparator=System.getProperty("line.separator");

    /**
     * Usage text printed by main for a lone -help or -h; the settings and project file formats it
     * describes are what check passes unchanged, as text, to Settings.set and Project.set.
     */
    private static String helpString=
        "Usage:"+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar source-files [-s settings-file] [-o output-file]"+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar -p project-file [-o output-file]"+lineSeparator+
        lineSeparator+
        lineSeparator+
        "CodeCompanion can be run from a command line, without the graphical user interface. The simplest way to use the command line interface is to state which source code files to check for errors."+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar Source1.java Source2.java Source3.java"+lineSeparator+
        lineSeparator+
        lineSeparator+
        "The default behavior is to have the results printed to the consol. It is possible to have the results saved to a file using the flag -output or -o."+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar Source1.java -output Outputfile.txt"+lineSeparator+
        lineSeparator+
        lineSeparator+
        "The default behavior is to check the source code for errors according to the default rule settings in CodeCompanion. It is possible to specify what settings to use by supplying a settings file. This is done with the flag -settings or -s. The settings file format is described below."+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar Source1.java -settings Settingsfile"+lineSeparator+
        lineSeparator+
        lineSeparator+
        "It is possible to check the files in a CodeCompanion project file. This is done using the flag -project or -p. It is not possible to check several project files at once or to check both a project file and separate source code files at once. The settings to use are specified in the project file. The project file format is described below."+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar -project Projectfile.prj"+lineSeparator+
        lineSeparator+
        lineSeparator+
        "Help on the command line interface can be obtained with the flag - or -help."+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar -help"+lineSeparator+
        lineSeparator+
        lineSeparator+
        "Running CodeCompanion without any parameters starts the graphical user interface."+lineSeparator+
        lineSeparator+
        "    java -jar codecompanion.jar"+lineSeparator+
        lineSeparator+
        lineSeparator+
        "Settings file format"+lineSeparator+
        lineSeparator+
        "A settings file contains the information as one can make using the settings dialog when using the graphical user interface. That is which rules that are going to be used and the specific settings for each naming rule. Which rules to use is specified by having all their rule numbers listed in the file. A semicolon should follow each number. Spaces, tabs and new line characters may appear anywhere in the file. The following settings file would make CodeCompanion use only rules 17, 20, 21, 22 and 25:"+lineSeparator+
        lineSeparator+
        "    17;"+lineSeparator+
        "    20;"+lineSeparator+
        "    21;"+lineSeparator+
        "    22;"+lineSeparator+
        "    25;"+lineSeparator+
        lineSeparator+
        "The naming rules (rules 1 - 8) are a bit more complicated since the naming conventions can be specified. To specify naming conventions for a naming rule, the rule number should be followed by a parenthesis that contains the following 7 items separated by comma:"+lineSeparator+
        lineSeparator+
        "    * Case of first character (upper, lower or any)"+lineSeparator+
        "    * Case of characters after the first (upper, lower or any)"+lineSeparator+
        "    * Only allow the characters a-z, A-Z, 0-9 and _ (true or false)"+lineSeparator+
        "    * Minimum length (0 if no minimum length should be enforced)"+lineSeparator+
        "    * Maximum length (0 if no maximum length should be enforced)"+lineSeparator+
        "    * Required prefix (specified within quotation characters \")"+lineSeparator+
        "    * Required suffix (specified within quotation characters \")"+lineSeparator+
        lineSeparator+
        "All seven items must be specified. This is an example of a settings file:"+lineSeparator+
        lineSeparator+
        "    1(lower,any,true,1,0,\"\",\"\");"+lineSeparator+
        "    2(any,any,true,1,0,\"\",\"\");"+lineSeparator+
        "    3(lower,any,true,2,0,\"\",\"\");"+lineSeparator+
        "    4(upper,upper,true,2,0,\"\",\"\");"+lineSeparator+
        "    5(upper,any,true,3,0,\"\",\"\");"+lineSeparator+
        "    6(lower,any,true,2,0,\"\",\"\");"+lineSeparator+
        "    7(upper,any,false,4,0,\"I\",\"\");"+lineSeparator+
        "    8(lower,any,false,2,20,\"\",\"_label\");"+lineSeparator+
        "    9;"+lineSeparator+
        "    10;"+lineSeparator+
        "    11;"+lineSeparator+
        "    12;"+lineSeparator+
        "    13;"+lineSeparator+
        "    14;"+lineSeparator+
        "    15;"+lineSeparator+
        "    16;"+lineSeparator+
        "    17;"+lineSeparator+
        lineSeparator+
		lineSeparator+
        "Project file format"+lineSeparator+
        lineSeparator+
        "A project file contains the names of a set of source code files and settings that are to be used on them. The file should begin with a set of source code file names (including paths). A semicolon should follow each file name. After the last file there should be an asterisk (*) followed by a semicolon that marks the end of the file section and the beginning of the settings section. Thereafter a settings section as described in the section Settings File Format above should follow. Spaces, tabs and new line characters may appear anywhere in the file. This is an example of a project file:"+lineSeparator+
        lineSeparator+
        "    D:/Source/Main.java;"+lineSeparator+
        "    D:/Source/Foo.java;"+lineSeparator+
        "    D:/Source/Bar.java;"+lineSeparator+
        "    C:/Secret/Source/Foo2.java;"+lineSeparator+
        "    *;"+lineSeparator+
        "    1(lower,any,true,1,0,\"\",\"\");"+lineSeparator+
        "    2(any,any,true,1,0,\"\",\"\");"+lineSeparator+
        "    3(lower,any,true,2,0,\"\",\"\");"+lineSeparator+
        "    4(upper,upper,true,2,0,\"\",\"\");"+lineSeparator+
        "    5(upper,any,true,3,0,\"\",\"\");"+lineSeparator+
        "    6(lower,any,true,2,0,\"\",\"\");"+lineSeparator+
        "    7(upper,any,false,3,0,\"\",\"\");"+lineSeparator+
        "    8(lower,any,false,2,0,\"\",\"\");"+lineSeparator+
        "    9;"+lineSeparator+
        "    10;"+lineSeparator+
        "    11;"+lineSeparator+
        "    12;"+lineSeparator+
        "    13;"+lineSeparator+
        "    14;"+lineSeparator+
        "    15;"+lineSeparator+
        "    16;"+lineSeparator+
        "    17;"+lineSeparator+
        "    18;"+lineSeparator+
        "    19;"+lineSeparator+
        "    21;"+lineSeparator+
        "    22;"+lineSeparator+
        "    23;"+lineSeparator+
        "    24;"+lineSeparator+
        "    27;"+lineSeparator+
        "    28;"+lineSeparator+
        "    30;"+lineSeparator+
        lineSeparator+
		lineSeparator;
    
    /**
     * Arguments are scanned left to right, and any argument that is not one of the six flag
     * spellings is kept as a source file path, in the order given.
     */
    private static void check(String[] args){
        String projectFile=null;
        String settingsFile=null;
        String outputFile=null;

        Vector sourceFiles=new Vector();
       
        // A flag consumes the next argument as its value by advancing index one extra step. A flag
        // given as the last argument has no value, so its field stays null. Example: -o out.txt
        // A.java sets outputFile to out.txt and adds only A.java to sourceFiles.
        int index=0;
        while(index<args.length){

            if(args[index].equals("-p")||args[index].equals("-project")){
                // A repeated flag is rejected only once a value is already stored, so -p a.prj -p
                // b.prj fails on the second -p.
                if(projectFile!=null){
                    System.out.println("Error! Only one project file is allowed");
                    return;
                }
                if(index+1<args.length){
                    index++;
                    projectFile=args[index];
                }
            }
            else{
                if(args[index].equals("-s")||args[index].equals("-settings")){
                    if(settingsFile!=null){
                        System.out.println("Error! Only one settings file is allowed");
                        return;
                    }
                    if(index+1<args.length){
                        index++;
                        settingsFile=args[index];
                    }
                }
                else{
                    if(args[index].equals("-o")||args[index].equals("-output")){
                        if(outputFile!=null){
                            System.out.println("Error! Only one output file is allowed");
                            return;
                        }
                        if(index+1<args.length){
                            index++;
                            outputFile=args[index];
                        }
                    }
                    else{
                        sourceFiles.addElement(args[index]);
                    }
                }         
            }
            index++;
        }
        // These combination checks run after the whole scan, so the order of flags and file names
        // on the command line does not matter.
        if(projectFile!=null&&!sourceFiles.isEmpty()){
            System.out.println("Error! Project and source code files are not allowed at the same time");
            return;
        }
        if(projectFile!=null&&settingsFile!=null){
            System.out.println("Error! Project and settings files are not allowed at the same time");
            return;
        }

        // Without -s, the fixed name CodeCompanion.settings is tried relative to the working
        // directory, and usingDefaultSettings lets a missing file pass silently. This load also
        // runs in project mode, so a malformed default settings file stops a project check before
        // the project file is read.
        boolean usingDefaultSettings=false;
        Settings settings=new Settings();
        if(settingsFile==null){
            settingsFile="CodeCompanion.settings";
            usingDefaultSettings=true;
        }
		
        // The whole file is read in 100-character chunks. read returns -1 at end of file, and only
        // charsRead characters of each chunk are appended, so leftover buffer contents from a
        // longer earlier chunk never get in. The finally closes the reader even when a read fails.
        StringBuffer settingsFileBuffer=new StringBuffer();
        char[] buf=new char[100];
        int charsRead=0;
        try{
            FileReader in=new FileReader(settingsFile);
            try{
                while(charsRead!=-1){
                    charsRead=in.read(buf,0,buf.length);
                    if(charsRead!=-1){
                        settingsFileBuffer.append(buf,0,charsRead);
                    }
                }
            }
            finally{
                in.close();
            }
            // Parsing happens only after the reader is closed; a FileFormatException aborts even
            // for the default file, unlike a read failure.
            settings.set(settingsFileBuffer.toString());
        }
        catch(FileFormatException e){
            System.out.println("Error! Could not interpret settings file: \""+settingsFile+"\"");
            return;
        }
        catch(IOException e){
            // For the default file an IOException is ignored, leaving settings as the freshly
            // constructed Settings object.
            if(!usingDefaultSettings){
                System.out.println("Error! Could not read settings file: \""+settingsFile+"\"");
                return;
            }
        }

        // The project file supplies both the file list and the settings, replacing the vector
        // built from the arguments (empty here) and whatever settings were loaded above.
        if(projectFile!=null){
            // project file
            Project project=new Project();
            StringBuffer projectFileBuffer=new StringBuffer();
            // charsRead must be reset because the settings loop left it at -1, which would skip
            // this read loop entirely and leave the buffer empty.
            buf=new char[100];
            charsRead=0;
            try{
                FileReader in=new FileReader(projectFile);
                try{
                    while(charsRead!=-1){
                        charsRead=in.read(buf,0,buf.length);
                        if(charsRead!=-1){
                            projectFileBuffer.append(buf,0,charsRead);
                        }
                    }
                }
                finally{
                    in.close();
                }
                project.set(projectFileBuffer.toString());
                sourceFiles=project.getFilePathVector();
                settings=project.getSettings();
            }
            catch(IOException e){
                System.out.println("Error! Could not read project file: \""+projectFile+"\"");
                return;
            }
            catch(FileFormatException e){
                // Unlike the settings case, the message comes from the exception's getErrorMessage
                // rather than naming the file.
                System.out.println("Error! Could not interpret project file: "+e.getErrorMessage());
                return;
            }
        }

        // The collected paths and settings go to CodeReport, and its result comes back as a Vector
        // of lines; each element is cast to String when written to a file.
        CodeReport report=new CodeReport();
        report.check(sourceFiles,settings);
        Vector reportLines=report.asVector();

        if(outputFile==null){
            for(int lineIndex=0;lineIndex<reportLines.size();lineIndex++){
                System.out.println(reportLines.elementAt(lineIndex));
            }
        }
        else{
            try{
                // FileWriter replaces any existing file. Each line is followed by lineSeparator,
                // and the finally closes the writer in every case.
                FileWriter out=new FileWriter(outputFile);
                try{
                    for(int lineIndex=0;lineIndex<reportLines.size();lineIndex++){
                        out.write((String)reportLines.elementAt(lineIndex));
                        out.write(lineSeparator);
                    }
                }
                finally{
                    out.close();
                }
            }
            catch(IOException e){
                // A write failure is only reported here; the report was already built and nothing
                // is retried.
                System.out.println("Error! Could not write to file \""+outputFile+"\"");
            }
        }
    }

    /**
     * Only an exact single -help or -h argument prints usage, so -help combined with other
     * arguments reaches check and is treated as a source file name.
     */
    public static void main(String[] args){
        if(args.length==0){
            
            // GUI
            new MainFrame();
        }
        else{
            if(args.length==1&&(args[0].equals("-help")||args[0].equals("-h"))){
                System.out.println(helpString);
            }
            else{
                check(args);
            }
        }
    }
}
