# Rewrites what newer resource compilers put in an AAR's resources into the form that aapt reads.
import re,sys,glob
for f in glob.glob(sys.argv[1]+'/values*/*.xml'):
    s=open(f,encoding='utf-8').read()
    s=re.sub(r'<id name="([^"]+)"\s*/>',r'<item type="id" name="\1"/>',s)
    s=re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"',r'<attr name="\1"',s)
    open(f,'w',encoding='utf-8').write(s)
for f in glob.glob(sys.argv[1]+'/layout*/*.xml'):
    s=open(f,encoding='utf-8').read()
    open(f,'w',encoding='utf-8').write(s.replace('"@id/','"@+id/'))
