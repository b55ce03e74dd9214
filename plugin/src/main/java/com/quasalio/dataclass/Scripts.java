package com.quasalio.dataclass;

import java.util.ArrayList;

public class Scripts {
    String FileName;
    //scripts under this file
    public ArrayList<Script> scripts = new ArrayList<Script>();
    
    //for use by file scripts system
    Scripts(String fileName, String name, String[] sc){
        // Each instance starts with exactly one script, built from the constructor arguments.
        FileName = fileName;
        scripts.add(new Script(name, sc));
    }
}
